/*
 * An "odtt" box built with zero times; parse reads the FullBox fields and then a UUID transaction
 * id.
 */
package miui.mihome.resourcebrowser.controller.online;

import java.util.UUID;

final class OmaTransactionBox extends FullBox {
    private UUID transactionId;

    public OmaTransactionBox() {
        super("odtt", 0, 0);
    }

    @Override
    public void clear() {
        super.clear();
        this.transactionId = null;
    }

    @Override
    public void parse() {
        super.parse();
        this.transactionId = readUuid(this.transactionId);
    }
}
