/*
 * Holds a list of Line segments and flattens it into a float array of four values per line, in the
 * order p1.x, p1.y, p2.x, p2.y, so the list can travel through a Parcel. writeToParcel writes the
 * array length and then the array. The private constructor reads them back in that order and
 * rebuilds the lines through fromArray, so the write order and the read order must stay matched.
 */
package com.commonsware.cwac.cam2.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SnappingLines implements Parcelable {
    public ArrayList<Line> lines = new ArrayList<>();

    public SnappingLines()
    {
    }

    private SnappingLines(Parcel in)
    {
        int n;
        n = in.readInt();
        // readFloatArray fills an array allocated beforehand, so its length must equal the count
        // written ahead of it.
        float[] data = new float[n];
        in.readFloatArray(data);
        fromArray(data);
    }

    public void addLine(float x1,float y1,float x2,float y2)
    {
        lines.add(new Line(x1,y1,x2,y2));
    }

    public int getSize()
    {
        return lines.size();
    }

    public float [] toArray()
    {
        int i;
        float [] data = new float[4*lines.size()];
        // i steps by 4 and i/4 picks the line, so for i = 8 the third line fills slots 8 to 11.
        for (i=0;i<data.length;)
        {
            data[i] = lines.get(i/4).getP1().x;
            data[i+1] = lines.get(i/4).getP1().y;
            data[i+2] = lines.get(i/4).getP2().x;
            data[i+3] = lines.get(i/4).getP2().y;
            i+=4;
        }
        return data;
    }

    public void fromArray(float [] data)
    {
        // Replaces the list instead of appending to it, so any lines held before are dropped.
        lines = new ArrayList<>();
        int i;
        for (i=0;i<data.length;)
        {
            Line line = new Line(data[i],data[i+1],data[i+2],data[i+3]);
            lines.add(line);
            i+=4;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The count must precede the array, matching the reading constructor
        parcel.writeInt(4*lines.size());
        parcel.writeFloatArray(toArray());
    }

    public static final Parcelable.Creator<SnappingLines> CREATOR = new Parcelable.Creator<SnappingLines>() {
        @Override
        public SnappingLines createFromParcel(Parcel parcel) {
            return new SnappingLines(parcel);
        }

        @Override
        public SnappingLines[] newArray(int i) {
            return new SnappingLines[i];
        }
    };
}
