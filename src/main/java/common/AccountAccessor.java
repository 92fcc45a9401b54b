package common;

import android.os.IInterface;

/** Remote interface giving a client the signed-in account. */
public interface AccountAccessor extends IInterface {
}
