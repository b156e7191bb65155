/*
 * A CsMopubView banner callback that declares no behavior of its own.
 */
package app.mopub.dilute;

import com.cs.bd.mopub.mopubstate.CsMopubView;

public final class EmptyMoPubViewListener implements CsMopubView.BannerAdCallback {
}
