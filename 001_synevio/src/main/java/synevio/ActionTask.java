/*
 * Runnable that, when run, hands the static key string and the owning TextInputDialog's current
 * items to that dialog's updateItems.
 */
package synevio;

class ActionTask implements Runnable {
    final TextInputDialog owner;
    /**
     * Set once by the static initializer below and shared by every instance.
     */
    private static final String key;

    ActionTask(TextInputDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // owner.items is read when the task runs, not when it is built, so the dialog's list at
        // that moment is used.
        this.owner.updateItems(key, this.owner.items);
    }

    static {
        // XOR-decodes the stored literal
        char[] data = "".toCharArray();
        for (int i = 0; i < data.length; i++) {
            data[i] = (char) (data[i] ^ (char) "]!W2\020".charAt(i % 5));
        }
        String nameValue = new String(data).intern();
        key = nameValue;
    }
}
