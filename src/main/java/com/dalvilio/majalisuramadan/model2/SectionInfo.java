package com.dalvilio.majalisuramadan.model2;

public class SectionInfo {
    private int rank;
    private String label;


    public int getRank() {
        return rank;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Defaults give rank 0 and an empty label instead of null.
     */
    public SectionInfo() {
        this.rank = 0;
        this.label = "";
    }

    public SectionInfo(String periodTitle, int row, int day, int rank, String category, String label, long position) {
        this.rank = rank;
        this.label = label;
    }
}
