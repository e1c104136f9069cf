// Stand-in for MaterialChipsInput's Chip (com.pchmn.materialchips), which no registry serves: a chip
// with a label.
package com.pchmn.materialchips.model;

public class Chip implements ChipInterface {
    private String label;

    public Chip() {
    }

    @Override
    public String getLabel() {
        return label;
    }
}
