package de.fendedor.ipsi.utils.lists;

/**
 * Decides which elements a ListFilter shows.
 */
public interface Filter {

    boolean passes(Object element);
}
