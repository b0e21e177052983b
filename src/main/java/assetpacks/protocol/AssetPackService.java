/*
 * Binder service interface for asset pack operations; each of its seven methods takes a String,
 * Bundle arguments and an AssetPackCallback as its last parameter.
 */
package assetpacks.protocol;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface AssetPackService extends IInterface {
    void cancelDownload(String str, Bundle bundle, Bundle bundle2, AssetPackCallback assetPackCallback);

    void getChunkFileDescriptor(String str, Bundle bundle, Bundle bundle2, AssetPackCallback assetPackCallback);

    void notifyChunkTransferred(String str, Bundle bundle, Bundle bundle2, AssetPackCallback assetPackCallback);

    void removePack(String str, Bundle bundle, AssetPackCallback assetPackCallback);

    void requestDownloadInfo(String str, Bundle bundle, AssetPackCallback assetPackCallback);

    /**
     * Alone among these methods it takes a List, placed ahead of its single Bundle.
     */
    void requestPackStates(String str, List list, Bundle bundle, AssetPackCallback assetPackCallback);

    void startDownload(String str, Bundle bundle, Bundle bundle2, AssetPackCallback assetPackCallback);
}
