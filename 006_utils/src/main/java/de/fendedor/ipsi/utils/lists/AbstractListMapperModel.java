package de.fendedor.ipsi.utils.lists;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * ListModel showing elements of an underlying model through an IndexMap from its own indices
 * to the model's indices. Subclasses keep the map up to date when the model changes.
 */
public abstract class AbstractListMapperModel extends AbstractListModel {

    /** Maps the indices of this model to those of the underlying model. */
    protected IndexMap indexMap = IndexMap.EMPTYMAP;

    private ListModel model;

    private ListDataListener modelListener = new ListDataListener() {
        public void intervalAdded(ListDataEvent e) {
            AbstractListMapperModel.this.intervalAdded(new Interval(e.getIndex0(), e.getIndex1()));
        }

        public void intervalRemoved(ListDataEvent e) {
            AbstractListMapperModel.this.intervalRemoved(new Interval(e.getIndex0(), e.getIndex1()));
        }

        public void contentsChanged(ListDataEvent e) {
            // Negative indices (e.g. from combo box models) mean that anything may have changed.
            if (e.getIndex0() < 0) {
                updateModel();
            } else {
                AbstractListMapperModel.this.contentsChanged(new Interval(e.getIndex0(), e.getIndex1()));
            }
        }
    };

    public AbstractListMapperModel() {
    }

    public IndexMap getIndexMap() {
        return indexMap;
    }

    public ListModel getModel() {
        return model;
    }

    /**
     * Listens to the new model instead of the old one and maps it anew.
     */
    public void setModel(ListModel model) {
        if (this.model != null) {
            this.model.removeListDataListener(modelListener);
        }
        this.model = model;
        if (model != null) {
            model.addListDataListener(modelListener);
        }
        updateModel();
    }

    /**
     * Removes all mapped elements and maps the whole model again.
     */
    public void updateModel() {
        int oldSize = getSize();
        indexMap = model == null ? IndexMap.EMPTYMAP : new IndexMap();
        fireIntervalRemoved(new Interval(0, oldSize - 1));
        if (model != null) {
            intervalAdded(new Interval(0, model.getSize() - 1));
        }
    }

    public int getSize() {
        return indexMap.getIndexSetSize();
    }

    public Object getElementAt(int index) {
        return model.getElementAt(indexMap.getMappedIndex(index));
    }

    /**
     * The fire methods ignore invalid (empty) intervals.
     */
    protected void fireIntervalAdded(Interval interval) {
        if (interval.isValid()) {
            fireIntervalAdded(this, interval.getIndex0(), interval.getIndex1());
        }
    }

    protected void fireIntervalRemoved(Interval interval) {
        if (interval.isValid()) {
            fireIntervalRemoved(this, interval.getIndex0(), interval.getIndex1());
        }
    }

    protected void fireContentsChanged(Interval interval) {
        if (interval.isValid()) {
            fireContentsChanged(this, interval.getIndex0(), interval.getIndex1());
        }
    }

    /** The elements of the interval have been added to the model. */
    protected abstract void intervalAdded(Interval interval);

    /** The elements of the interval have been removed from the model. */
    protected abstract void intervalRemoved(Interval interval);

    /** The elements of the interval have changed in the model. */
    protected abstract void contentsChanged(Interval interval);
}
