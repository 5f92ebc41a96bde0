/*
 * Exposes a java.util.List as a Swing list model: getSize and getElementAt read the list directly,
 * and each mutating method changes the list first and then fires a one-element event with this
 * model as source, so listeners read the new state.
 */
package de.fendedor.ipsi.utils.lists;

import java.util.List;

import javax.swing.AbstractListModel;

/**
 * ListModel wrapper for a list.
 */
public class ListModelForList
    extends AbstractListModel
{
    public ListModelForList(List list) {
        this.list = list;
    }

    public int getSize(){ return list.size(); }

    public Object getElementAt(int index){ return list.get(index); }

    public void insertElement(int index, Object element){
        list.add(index, element);
        fireIntervalAdded(this, index, index);
    }

    public void addElement(Object element){
        insertElement(list.size(), element);
    }
    
    /**
     * indexOf yields -1 for an absent element; removeElementAt ignores that index, so nothing is
     * removed or fired and false is returned.
     */
    public boolean removeElement(Object element){
        int index= list.indexOf(element);
        removeElementAt(index);
        return (index > -1);
    }

    public void removeElementAt(int index){
        if (index > -1 && index < list.size()){
            list.remove(index);
            fireIntervalRemoved(this, index, index);
        }
    }

    /** Allow overwriting within range [0, getSize()]. If _index_ == getSize then 
     * setElementAt == addElement, else setting an already existent value by assigning a new value.*/
    public void setElementAt(Object element, int index){
        // An index equal to the size appends through addElement, which fires intervalAdded rather
        // than contentsChanged; any other out-of-range index throws.
        if (index > -1 && index < list.size()){
            list.set(index, element);
            fireContentsChanged(this, index, index);
        } else if (index == list.size()){
            addElement(element);
        } else{
            throw new IndexOutOfBoundsException("index "+index+" out of range [0,"+(list.size()-1)+"]");
        }
    }
    
    private List list;
}
