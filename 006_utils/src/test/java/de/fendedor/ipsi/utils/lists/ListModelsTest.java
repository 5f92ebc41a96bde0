package de.fendedor.ipsi.utils.lists;

import static org.junit.Assert.*;

import java.util.*;
import java.util.List;
import java.util.stream.Collectors;
import javax.swing.*;
import javax.swing.event.*;
import org.junit.Test;

public class ListModelsTest {

    /** Rebuilds a model's contents from its events alone. */
    static class Mirror implements ListDataListener {
        final ListModel model;
        final List<Object> items = new ArrayList<>();

        Mirror(ListModel model) {
            this.model = model;
            items.addAll(contents(model));
            model.addListDataListener(this);
        }

        public void intervalAdded(ListDataEvent e) {
            assertTrue(e.toString(), e.getIndex0() >= 0 && e.getIndex1() < model.getSize());
            for (int i = e.getIndex0(); i <= e.getIndex1(); i++) items.add(i, model.getElementAt(i));
        }

        public void intervalRemoved(ListDataEvent e) {
            assertTrue(e.toString(), e.getIndex0() >= 0 && e.getIndex1() < items.size());
            for (int i = e.getIndex1(); i >= e.getIndex0(); i--) items.remove(i);
        }

        public void contentsChanged(ListDataEvent e) {
            assertTrue(e.toString(), e.getIndex0() >= 0 && e.getIndex1() < model.getSize());
            for (int i = e.getIndex0(); i <= e.getIndex1(); i++) items.set(i, model.getElementAt(i));
        }
    }

    static List<Object> contents(ListModel model) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < model.getSize(); i++) list.add(model.getElementAt(i));
        return list;
    }

    @Test
    public void filterSorterAndReverseFollowModelChanges() {
        Random random = new Random(7);
        List<Object> base = new ArrayList<>();
        ListModelForList model = new ListModelForList(base);
        Filter even = o -> (Integer) o % 2 == 0;
        Filter small = o -> (Integer) o < 50;
        Comparator<Object> byLastDigit = Comparator.comparingInt(o -> (Integer) o % 10);
        ListFilter filter = new ListFilter(model, even);
        ListSorter sorter = new ListSorter(filter, byLastDigit);
        ReverseList reverse = new ReverseList(sorter);
        Mirror[] mirrors = {new Mirror(model), new Mirror(filter), new Mirror(sorter), new Mirror(reverse)};
        Comparator<Object> comparator = byLastDigit;

        for (int round = 0; round < 400; round++) {
            int value = random.nextInt(100), index = random.nextInt(base.size() + 2);
            switch (random.nextInt(9)) {
                case 0: case 1: case 2:
                    model.insertElement(Math.min(index, base.size()), value);
                    break;
                case 3: case 4:
                    model.removeElementAt(index);
                    break;
                case 5: case 6:
                    if (index <= base.size()) model.setElementAt(value, index);
                    break;
                case 7:
                    filter.setFilter(random.nextBoolean() ? null : random.nextBoolean() ? even : small);
                    break;
                default:
                    comparator = random.nextBoolean() ? null : byLastDigit;
                    sorter.setComparator(comparator);
            }
            Filter f = filter.getFilter();
            List<Object> filtered = base.stream().filter(o -> f == null || f.passes(o)).collect(Collectors.toList());
            assertEquals(filtered, contents(filter));
            List<Object> sorted = new ArrayList<>(filtered);
            if (comparator != null) sorted.sort(comparator);
            assertEquals(sorted, contents(sorter));
            Collections.reverse(sorted);
            assertEquals(sorted, contents(reverse));
            for (Mirror m : mirrors) assertEquals(contents(m.model), m.items);
        }

        // A contents change with negative indices, as fired by combo box models, maps all anew.
        DefaultComboBoxModel<Object> combo = new DefaultComboBoxModel<>(new Object[] {4, 3, 2});
        ListFilter comboFilter = new ListFilter(combo, even);
        combo.setSelectedItem(3);
        assertEquals(List.of(4, 2), contents(comboFilter));
        assertFalse(model.removeElement(1000));
    }

    @Test
    public void propertyFilterPassesOnlyWhatAllFiltersPass() {
        Filter even = o -> (Integer) o % 2 == 0;
        Filter small = o -> (Integer) o < 10;
        PropertyFilter none = new PropertyFilter();
        assertTrue(none.passes(99));
        PropertyFilter both = none.addFilter(even).addFilter(small);
        assertSame(both, both.addFilter(small));
        assertTrue(both.passes(4));
        assertFalse(both.passes(5) || both.passes(12));
        PropertyFilter onlySmall = both.removeFilter(even);
        assertTrue(onlySmall.passes(5));
        assertFalse(onlySmall.passes(12));
        assertSame(onlySmall, onlySmall.removeFilter(even));
    }
}
