// Stand-in for ExoPlayer's MappingTrackSelector (com.google.android.exoplayer2, not served): keeps the per-renderer selection overrides. The tracks of a stream are mapped to renderers only once it is loaded, which the stand-in player never does, so there is no mapped track info.
package com.google.android.exoplayer2.trackselection;

import android.util.SparseArray;

import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.HashMap;
import java.util.Map;

public abstract class MappingTrackSelector {

    public static final class MappedTrackInfo {

        public final int length;
        private final int[] mRendererTrackTypes;
        private final TrackGroupArray[] mTrackGroups;

        public MappedTrackInfo(int[] rendererTrackTypes, TrackGroupArray[] trackGroups) {
            mRendererTrackTypes = rendererTrackTypes;
            mTrackGroups = trackGroups;
            length = trackGroups.length;
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return mTrackGroups[rendererIndex];
        }

        /** 0: no renderer of the type has tracks; 1: at least one has. */
        public int getTrackTypeRendererSupport(int trackType) {
            for (int i = 0; i < length; i++) {
                if (mRendererTrackTypes[i] == trackType && mTrackGroups[i].length > 0) {
                    return 1;
                }
            }
            return 0;
        }
    }

    public static final class SelectionOverride {

        public final FixedTrackSelection.Factory factory;
        public final int groupIndex;
        public final int[] tracks;

        public SelectionOverride(FixedTrackSelection.Factory factory, int groupIndex, int... tracks) {
            this.factory = factory;
            this.groupIndex = groupIndex;
            this.tracks = tracks;
        }
    }

    private final SparseArray<Map<TrackGroupArray, SelectionOverride>> mOverrides = new SparseArray<>();
    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return null;
    }

    public final void setSelectionOverride(int rendererIndex, TrackGroupArray groups, SelectionOverride override) {
        Map<TrackGroupArray, SelectionOverride> overrides = mOverrides.get(rendererIndex);
        if (overrides == null) {
            overrides = new HashMap<>();
            mOverrides.put(rendererIndex, overrides);
        }
        overrides.put(groups, override);
    }

    public final void clearSelectionOverrides(int rendererIndex) {
        mOverrides.remove(rendererIndex);
    }
}
