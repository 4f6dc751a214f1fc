/*
 * Declares an empty abstract class with no fields or methods.
 */
package brax.listedepresence;

public abstract class Functions {

}
