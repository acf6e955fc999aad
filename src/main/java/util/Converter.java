package util;

/**
 * Handed the two forms of one thing, e.g. an ImageView and the Bitmap it shows.
 */
public interface Converter<A, B> {
    void convert(A a, B b);
}
