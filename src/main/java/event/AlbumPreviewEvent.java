package event;

/**
 * Asks for the album preview of a user's photos.
 */
public class AlbumPreviewEvent {
}
