/*
 * Binder callback interface with four methods, named for download completion, extraction requests,
 * pack state lists and progress updates.
 */
package assetpacks.protocol;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface AssetPackCallback extends IInterface {
    void onDownloadComplete(Bundle bundle, Bundle bundle2);

    void onExtractionRequired(Bundle bundle, Bundle bundle2);

    void onPackStatesReceived(List list);

    void onProgressUpdate(Bundle bundle);
}
