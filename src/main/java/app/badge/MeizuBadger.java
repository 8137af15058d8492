/*
 * Badger mapped to the MEIZU manufacturer key; adds nothing to its base.
 */
package app.badge;

public class MeizuBadger extends Badger {
}
