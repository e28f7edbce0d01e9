package com.jalsanex.factioncore.faction;

/** Diplomatic relation between two factions. */
public enum RelationType {
    /**
     * Constant names are written to save data, so renaming one breaks loading of existing saves.
     */
    NEUTRAL,
    ALLY,
    WAR
}
