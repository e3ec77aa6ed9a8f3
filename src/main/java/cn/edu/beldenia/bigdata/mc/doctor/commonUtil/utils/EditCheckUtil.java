/*
 * Checks a bank card number against the Luhn checksum.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils;

public class EditCheckUtil {

    /**
     * 银行卡号校验 (Luhn): 12 to 19 digits whose Luhn sum is a multiple of 10.
     */
    public static boolean checkBankCard(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean twice = false;
        // Walks from the rightmost digit and doubles every second one; for example,
        // 4111111111111111 sums to 8 + 7×2 + 8 = 30, a multiple of 10.
        for (int i = cardNo.length() - 1; i >= 0; i--) {
            int d = cardNo.charAt(i) - '0';
            if (twice) {
                d *= 2;
                if (d > 9) {
                    // A doubled digit above 9 is reduced to its digit sum, so 7 becomes 14 and
                    // then 5.
                    d -= 9;
                }
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }
}
