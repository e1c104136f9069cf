// Stand-in for the camera library's camera choice (the camera device can't be had here): which
// lens to open, and whether another lens may stand in for it.
package com.commonsware.cwac.cam2;

public class CameraSelectionCriteria {
    private final Facing facing;
    private final boolean facingExactMatch;

    private CameraSelectionCriteria(Facing facing, boolean facingExactMatch) {
        this.facing = facing;
        this.facingExactMatch = facingExactMatch;
    }

    public Facing getFacing() {
        return facing;
    }

    public boolean getFacingExactMatch() {
        return facingExactMatch;
    }

    public static class Builder {
        private Facing facing = Facing.BACK;
        private boolean facingExactMatch = false;

        public Builder facing(Facing facing) {
            this.facing = facing;
            return this;
        }

        public Builder facingExactMatch(boolean facingExactMatch) {
            this.facingExactMatch = facingExactMatch;
            return this;
        }

        public CameraSelectionCriteria build() {
            return new CameraSelectionCriteria(facing, facingExactMatch);
        }
    }
}
