/*
 * Mutable three-float point whose setXY fills x and y and zeroes z; toString prints it as (x, y,
 * z).
 */
package com.galmeto.meshow.room;

/**
 * 3D Vector.
 * 
 */
public final class Vector3 {

    public Vector3() {
    }

    public final void setXY(float vx, float vy) {
        this.x = vx;
        this.y = vy;
        this.z = 0;
    }

    @Override
    public final String toString() {
        return new String("(" + x + ", " + y + ", " + z + ")");
    }

    public float x;
    public float y;
    public float z;
}
