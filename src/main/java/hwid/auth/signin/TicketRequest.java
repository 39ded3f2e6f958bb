/*
 * AuthResult marker type; the constructor stores neither the ticket nor the status.
 */
package hwid.auth.signin;

/**
 * Ticket
 *
 *
 */
public class TicketRequest implements AuthResult {
    public TicketRequest(String ticket, StatusResult status) {}
}
