/*
 * Lets an enum supply its own integer, which JsonDataEncoder writes in place of the constant's
 * name.
 */
package json;

public interface NumberedEnum {
    int getNumber();
}
