// Stand-in for the slide-expandable list library, which no registry serves here: the colour of a
// row's toggle image.
package com.tjerkw.slideexpandable.library;

public enum ToggleType {
    WhitePlus,
    BlackPlus
}
