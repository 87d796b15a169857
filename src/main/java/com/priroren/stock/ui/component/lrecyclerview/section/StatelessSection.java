package com.priroren.stock.ui.component.lrecyclerview.section;

/**
 * A section that is always LOADED: only header, rows and footer.
 */
public abstract class StatelessSection extends Section {

    public StatelessSection(int headerResourceId, int itemResourceId) {
        super(headerResourceId, itemResourceId, 0, 0);
    }
}
