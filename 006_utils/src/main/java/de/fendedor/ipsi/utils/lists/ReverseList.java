/*
 * Presents another list model's elements in reverse order, mapping index i to size-i-1 both for
 * element access and for events. An inner listener subscribed to the current model re-fires each
 * of its events with converted indices, swapped so index0 stays the lower bound. setModel has to
 * run clearModel before switching the model and initializeModel after it, so that listeners first
 * see the old contents removed and then the new ones added, and so the listener follows the model.
 */
package de.fendedor.ipsi.utils.lists;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * ListModel for reversing the order of elements in listModel.
 */

public class ReverseList
    extends AbstractListModel
{
    public ReverseList(){}

    public ReverseList(ListModel original){
        setModel(original);
    }

    private ListDataListener listDataListener= new ListDataListener(){
            public void intervalAdded(ListDataEvent e){
                // The underlying size already includes the added elements, so conversion uses it
                // directly; with size 5 after adding [1,2], the reversed range is [2,3].
                fireIntervalAdded(ReverseList.this, convertedIndex(e.getIndex1()),
                                  convertedIndex(e.getIndex0()));
            }

            public void intervalRemoved(ListDataEvent e){
                // The underlying size has already shrunk, so the old size is rebuilt to convert
                // against; removing [1,2] from 5 elements leaves 3, oldSize 5, giving the reversed
                // range [2,3].
                Interval removed= Interval.getValidInterval(e.getIndex0(), e.getIndex1());
                
                int newSize= getSize();
                int oldSize= newSize + removed.getLength();

                int idx0old= oldSize - removed.getIndex1() - 1;
                int idx1old= oldSize - removed.getIndex0() - 1;
                
                fireIntervalRemoved(ReverseList.this, idx0old, idx1old);
            }

            public void contentsChanged(ListDataEvent e){
                // The size is unchanged by a content change, so converting with the current size
                // is exact.
                fireContentsChanged(ReverseList.this,
                                    convertedIndex(e.getIndex1()),
                                    convertedIndex(e.getIndex0()));
            }
        };

    private int convertedIndex(int oldIndex){
        return getSize() - oldIndex - 1;
    }

    /** The underlying model, used  for reversal.*/
    private ListModel listModel;

    // ********* Methods concerning model
    public ListModel getModel(){ return listModel; }

    public void setModel(ListModel newModel){
        // clearModel runs while listModel still refers to the old model, so its removal event
        // covers the old size.
        clearModel();
        listModel= newModel;
        initializeModel();
    }
    
    /** Unsubscribes ListDataListener and removes model via an fireIntervalRemoved event.*/
    protected void clearModel(){
        if (listModel != null){
            int oldModelSize= getSize();
            if (oldModelSize > 0){
                fireIntervalRemoved(this, 0 , oldModelSize-1);
            }
            listModel.removeListDataListener(listDataListener); // unsubscribe listener.
        }
    }

    /** Subscribe to the original model and fire an intervalAdded event for its elements.
     */
    protected void initializeModel(){
        if (listModel != null){
            listModel.addListDataListener(listDataListener); // subscribe to model
            if (listModel.getSize() > 0){
                fireIntervalAdded(this, 0,  listModel.getSize()-1);
            }
        }
    }

    // *********

    public int getSize(){
        return (listModel != null)? listModel.getSize():0;
    }
    
    /**
     * Requires a model to be set; getSize alone reports 0 without one.
     */
    public Object getElementAt(int index){
        return listModel.getElementAt(convertedIndex(index));
    }
}
