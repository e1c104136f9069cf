// Stand-in for MaterialChipsInput's ChipInterface (com.pchmn.materialchips), which no registry
// serves: what a chip shows.
package com.pchmn.materialchips.model;

public interface ChipInterface {
    String getLabel();
}
