/*
 * Plain holder for a username and password pair, both public and mutable.
 */
package jalrotra.remword;

public final class Credentials {
	public String username;
	public String password;
}
