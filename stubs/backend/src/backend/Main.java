// Part of the backend stand-in (stubs/backend): runs it alone (port from args[0], else 8080).
package backend;

public class Main {
	public static void main(String[] args) throws InterruptedException {
		Backend b = Backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("[backend] listening on " + b.url() + " (captchas are printed here)");
		Thread.currentThread().join();
	}
}
