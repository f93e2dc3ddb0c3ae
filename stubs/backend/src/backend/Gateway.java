// Part of the backend stand-in (stubs/backend): the payment gateway (a billing service) that settles deposits.
package backend;

public interface Gateway {
	boolean isPaid(String orderId);
}
