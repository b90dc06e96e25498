package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * Stand-in for the billing (payment) server that com.xiaomi.xmsf.payment calls, under /payment/.
 * Billing is not rebuilt: every account here has no Mibi, no records and no vouchers, and nothing
 * is paid or recharged. A request must carry, in its cookie, a user id and a service token that
 * AccountServer issued to that user, or it is answered 1984 (sign in again).
 */
final class PaymentServer implements HttpHandler {
    private final AccountServer accounts;

    PaymentServer(AccountServer accounts) {
        this.accounts = accounts;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        AccountServer.form(exchange);
        String path = exchange.getRequestURI().getPath().substring("/payment/".length());
        String answer;
        if (!signedIn(exchange.getRequestHeaders().getFirst("Cookie"))) {
            answer = "{\"errcode\":1984,\"errDesc\":\"sign in again\"}";
        } else if (path.equals("getBalance")) {
            answer = "{\"errcode\":200,\"balance\":0}";
        } else if (path.equals("markets")) {
            answer = "{\"errcode\":200,\"balance\":0,\"voucher\":0,\"markets\":[]}";
        } else if (path.equals("record/trade")) {
            answer = "{\"errcode\":200,\"tradeList\":[]}";
        } else if (path.equals("record/recharge")) {
            answer = "{\"errcode\":200,\"chargeList\":[]}";
        } else if (path.equals("voucher/list")) {
            answer = "{\"errcode\":200,\"list\":[],\"count\":0}";
        } else if (path.startsWith("voucher/")) {
            answer = "{\"errcode\":1994,\"errDesc\":\"no such voucher\"}";
        } else if (path.startsWith("thd/")) {
            // No balance: the order is not paid.
            answer = "{\"errcode\":2001,\"balance\":0}";
        } else if (path.startsWith("recharge/")) {
            answer = "{\"errcode\":1994,\"errDesc\":\"recharge is not available\"}";
        } else {
            answer = null;
        }
        AccountServer.answer(exchange, answer);
    }

    private boolean signedIn(String cookie) {
        String userId = null;
        String serviceToken = null;
        for (String pair : cookie == null ? new String[0] : cookie.split(";")) {
            String[] nameValue = pair.trim().split("=", 2);
            if (nameValue.length == 2 && nameValue[0].equals("userId")) {
                userId = nameValue[1];
            } else if (nameValue.length == 2 && nameValue[0].equals("serviceToken")) {
                serviceToken = nameValue[1];
            }
        }
        return accounts.isSignedIn(userId, serviceToken);
    }
}
