/*
 * Checks a payout end to end after one scratch card. The Paytm request screen refuses an amount
 * one above the prize, accepts 2 and closes. The wallet dialog then shows 2 withdrawn, and the
 * history list holds one entry for that number.
 */
package com.welrora.earn;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PayoutTest extends AppTest {

    @Test
    public void payoutMovesBalanceToWithdrawalAndIsListed() throws Exception {
        final MainActivityNavigation main = signIn();
        int prize = Integer.parseInt(scratch(main).randomNum);

        main.findViewById(R.id.paytm).performClick();
        Paytm_request request = started(Paytm_request.class);
        // prize + 1 is one more than the balance, which Backend's paytm check amount > balance
        // rejects; for example, prize 7 sends 8.
        ask(request, String.valueOf(prize + 1));
        waitForToast("Amount is more than your balance");
        ask(request, "2");
        waitForToast("Payout request sent");
        assertEquals(true, request.isFinishing());

        main.findViewById(R.id.liner_balance).performClick();
        Host.idleUntil(() -> dialog() != null && dialog().findViewById(R.id.txt_message2) != null);
        Dialog wallet = dialog();
        assertEquals("Total : ₹ " + prize, text(wallet, R.id.txt_message1));
        assertEquals("Withdraw : ₹ 2", text(wallet, R.id.txt_message2));
        // Balance is total minus withdrawal, so prize 7 shows Balance : ₹ 5.
        assertEquals("Balance : ₹ " + (prize - 2), text(wallet, R.id.txt_message3));

        main.findViewById(R.id.nav_wallet).performClick();
        Host.idleUntil(() -> main.findViewById(R.id.list_history) != null
                && ((ListView) main.findViewById(R.id.list_history)).getCount() == 1);
        String line = (String) ((ListView) main.findViewById(R.id.list_history)).getItemAtPosition(0);
        // Backend stores each payout with its request date, so only the text before the date is
        // compared.
        assertEquals(true, line.startsWith("₹ 2 to 9876543210 on "));
    }

    private static void ask(Paytm_request request, String amount) {
        ((EditText) request.findViewById(R.id.edt_number)).setText("9876543210");
        ((EditText) request.findViewById(R.id.edt_amount)).setText(amount);
        request.findViewById(R.id.btn_request).performClick();
    }
}
