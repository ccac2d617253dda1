/*
 * Parses one comma-separated line into six long fields and two strings. When the line has fewer
 * than eight parts, or any of the first six parts is not a whole number, every field falls back to
 * 0 or an empty string. The constructor runs isNumeric on the exact string it later parses, so a
 * bad number there leads to the fallback rather than a NumberFormatException.
 */
package com.prisanex.bluewallpaper.wallpaperhd1;

public class ConfigRecord {
    long first;
    long second;
    long third;
    long fourth;
    long fifth;
    long sixth;
    String kind;
    String label;

    /**
     * Parts after the eighth are ignored. Example: "1, 2,3,4,0,6,Img,Blue" gives first=1,
     * second=2, third=3, fourth=4, fifth=1 (raised from 0), sixth=6, kind "img" and label "Blue".
     */
    public ConfigRecord(String record)
    {
        String[] parts = record.split(",");

        // String.split drops trailing empty strings, so a line ending in ",," can have fewer than
        // eight parts and fall back to zeros.
        if (parts.length>7)
        {
            // Spaces are removed, not just trimmed, so "1 2" reads as 12. All six numeric fields
            // are checked, so a non-numeric one leaves the fallback below.
            if (isNumeric(parts[0].replace(" ", "")) &&
                    isNumeric(parts[1].replace(" ", "")) &&
                    isNumeric(parts[2].replace(" ", "")) &&
                    isNumeric(parts[3].replace(" ", "")) &&
                    isNumeric(parts[4].replace(" ", "")) &&
                    isNumeric(parts[5].replace(" ", "")))
            {
                this.first = Long.parseLong(parts[0].replace(" ", ""));
                this.second = Long.parseLong(parts[1].replace(" ", ""));
                this.third = Long.parseLong(parts[2].replace(" ", ""));
                this.fourth = Long.parseLong(parts[3].replace(" ", ""));
                this.fifth = Long.parseLong(parts[4].replace(" ", ""));
                // fifth is kept at 1 or above only when parsing succeeds; both fallback branches
                // still leave it at 0.
                if (this.fifth<1)
                    this.fifth = 1;
                this.sixth = Long.parseLong(parts[5].replace(" ", ""));
                // kind is lowercased, but label keeps its case.
                this.kind = parts[6].replace(" ", "").toLowerCase();
                this.label = parts[7].replace(" ", "");
            }
            else
            {
                this.first = 0;
                this.second = 0;
                this.third = 0;
                this.fourth = 0;
                this.fifth = 0;
                this.sixth = 0;
                this.kind = "";
                this.label = "";
            }
        }
        else
        {
            this.first = 0;
            this.second = 0;
            this.third = 0;
            this.fourth = 0;
            this.fifth = 0;
            this.sixth = 0;
            this.kind = "";
            this.label = "";
        }
    }

    /**
     * Accepts whatever Long.parseLong accepts, including a leading sign. An empty string, or a
     * value outside the long range, returns false.
     */
    public boolean isNumeric(String str) {
        try {
            Long.parseLong(str);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }
}
