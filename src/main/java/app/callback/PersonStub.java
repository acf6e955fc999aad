/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package app.callback;

public class PersonStub {
}
