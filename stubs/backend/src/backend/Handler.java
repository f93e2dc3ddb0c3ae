// Part of the backend stand-in (stubs/backend): answers one uri of the resources endpoint.
package backend;

public interface Handler {
	/** A String is sent as the data text, null as no data, anything else as its JSON text. */
	Object handle(Call c) throws Fail;
}
