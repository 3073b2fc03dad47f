/*
 * Checks the layout of an incoming number, turns its digits into an id and passes both to the
 * subclass's onCommand.
 */
package org.torvinia.bomb;

public abstract class MessageHandler {
    // Expects three 9-digit base-3 groups separated by underscores
    public void handleMessage(String number) {
        // Three 9-character groups join into 27 characters parsed in radix 3, which fits in a
        // long; any non-ternary character throws and the message is dropped silently.
        if (number.length() == 29 && number.charAt(9) == '_' && number.charAt(19) == '_') {
            try {
                onCommand(number, Long.parseLong(
                                        new StringBuffer()
                                            .append(number.substring(0, 9))
                                            .append(number.substring(10, 19))
                                            .append(number.substring(20, 29))
                                            .toString(), 3
                                    )
                );
            } catch (NumberFormatException e) {
            }
        }
    }

    public abstract void onCommand(String number, long id);
}
