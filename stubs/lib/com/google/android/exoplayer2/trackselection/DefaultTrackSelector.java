// Stand-in for ExoPlayer's DefaultTrackSelector (com.google.android.exoplayer2, not served): a MappingTrackSelector that selects adaptively with the given factory.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends MappingTrackSelector {

    private final AdaptiveTrackSelection.Factory mAdaptiveTrackSelectionFactory;

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
        mAdaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }
}
