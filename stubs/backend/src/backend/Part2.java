// Part of the backend stand-in (stubs/backend): part 2 of the uris (tasks, guarantees, customers, photos).
package backend;

class Part2 {
	static Store register(Backend b) {
		Store st = new Store(b);
		Tasks.register(b, st);
		Forms.register(b, st);
		Guarantees.register(b, st);
		Customers.register(b, st);
		Photos.register(b, st);
		return st;
	}
}
