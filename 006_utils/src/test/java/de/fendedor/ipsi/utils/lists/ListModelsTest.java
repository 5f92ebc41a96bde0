/*
 * Chains list model views, with a filter over a backing model, a sorter over the filter and a
 * reverse over the sorter, and after each change checks every view against a result computed
 * directly from the backing list. Mirror listeners rebuild each model from its events alone, so a
 * wrong or missing event shows up as a mismatch even when a view's contents are right.
 */
package de.fendedor.ipsi.utils.lists;

import static org.junit.Assert.*;

import java.util.*;
import java.util.List;
import java.util.stream.Collectors;
import javax.swing.*;
import javax.swing.event.*;
import org.junit.Test;

public class ListModelsTest {

    /** Rebuilds a model's contents from its events alone; rejects events outside the model. */
    static class Mirror implements ListDataListener {
        final ListModel model;
        final List<Object> items = new ArrayList<>();

        Mirror(ListModel model) {
            this.model = model;
            items.addAll(contents(model));
            model.addListDataListener(this);
        }

        public void intervalAdded(ListDataEvent e) {
            // On an add the model has already grown, so the range is checked against its size, and
            // the new elements are read and inserted in index order.
            assertTrue(e.toString(), e.getIndex0() >= 0 && e.getIndex1() < model.getSize());
            for (int i = e.getIndex0(); i <= e.getIndex1(); i++) items.add(i, model.getElementAt(i));
        }

        public void intervalRemoved(ListDataEvent e) {
            // On a removal the model has already shrunk, so the range is checked against the
            // mirror's own list; removing from the high end keeps the lower indices valid.
            assertTrue(e.toString(), e.getIndex0() >= 0 && e.getIndex1() < items.size());
            for (int i = e.getIndex1(); i >= e.getIndex0(); i--) items.remove(i);
        }

        public void contentsChanged(ListDataEvent e) {
            assertTrue(e.toString(), e.getIndex0() >= 0 && e.getIndex1() < model.getSize());
            // A change replaces elements in place, so the mirror's size stays the same.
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
        // base is the list the model wraps; the expected values are computed from it, so the test
        // relies on the model writing each change through to base.
        List<Object> base = new ArrayList<>(List.of(3, 14, 8));
        ListModelForList model = new ListModelForList(base);
        Filter even = o -> (Integer) o % 2 == 0, small = o -> (Integer) o < 20;
        Comparator<Object> byLastDigit = Comparator.comparingInt(o -> (Integer) o % 10);
        PropertyFilter evenAndSmall = new PropertyFilter().addFilter(even).addFilter(small);
        // addFilter returns the filter itself, even when the same filter is added a second time.
        assertSame(evenAndSmall, evenAndSmall.addFilter(small));
        ListFilter filter = new ListFilter(model, even);
        ListSorter sorter = new ListSorter(filter, byLastDigit);
        ReverseList reverse = new ReverseList(sorter);
        Mirror[] mirrors = {new Mirror(model), new Mirror(filter), new Mirror(sorter), new Mirror(reverse)};
        Runnable[] steps = {
            () -> model.insertElement(0, 22),  // passes, at the front: the mapped indices shift
            () -> model.insertElement(2, 7),   // fails the filter
            () -> model.addElement(34),        // ties with 14 on the last digit: model order
            () -> model.setElementAt(5, 3),    // 14 no longer passes
            () -> model.setElementAt(12, 1),   // 3 now passes
            () -> model.setElementAt(18, 0),   // 22 still passes but sorts elsewhere
            () -> model.removeElementAt(1),    // passing
            () -> model.removeElementAt(1),    // failing
            () -> assertFalse(model.removeElement(99)),
            () -> { filter.setFilter(evenAndSmall); assertEquals(List.of(18, 8), contents(filter)); },
            () -> { filter.setFilter(evenAndSmall.removeFilter(even)); assertEquals(List.of(18, 5, 8), contents(filter)); },
            () -> sorter.setComparator(null),
            () -> filter.setFilter(null),
            () -> sorter.setComparator(byLastDigit),
            () -> model.setElementAt(60, base.size()),  // appends
        };
        for (Runnable step : steps) {
            step.run();
            Filter f = filter.getFilter();
            // The expected filter output keeps model order among the passing elements, and a null
            // filter passes all of them.
            List<Object> expected = base.stream().filter(o -> f == null || f.passes(o)).collect(Collectors.toList());
            assertEquals(expected, contents(filter));
            // List.sort is stable, so equal last digits such as 14 and 34 stay in model order,
            // which the sorter must match.
            if (sorter.getComparator() != null) expected.sort(sorter.getComparator());
            assertEquals(expected, contents(sorter));
            Collections.reverse(expected);
            assertEquals(expected, contents(reverse));
            // Each mirror, built only from events, must equal its model's current contents.
            for (Mirror m : mirrors) assertEquals(contents(m.model), m.items);
        }

        // A contents change with negative indices, as fired by combo box models, maps all anew.
        DefaultComboBoxModel<Object> combo = new DefaultComboBoxModel<>(new Object[] {4, 3, 2});
        ListFilter comboFilter = new ListFilter(combo, even);
        // Selecting an item changes no element; the filter must keep showing 4 and 2 after
        // handling that event.
        combo.setSelectedItem(3);
        assertEquals(List.of(4, 2), contents(comboFilter));
    }
}
