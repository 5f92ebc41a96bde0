package de.fendedor.ipsi.utils.lists;

import java.util.Comparator;

import javax.swing.ListModel;

/** ListSorter orders a given data list. If the value of two elements in the underlying model is the same, then
 * the order is determined by the index of the elements in the underlying list.
 */
public class ListSorter extends AbstractListMapperModel {

    /** Compares two elements in first order according to their value and in second order
     * according to their index.
     * */
    static class ListComparator {
        /**
         * This class does not implement Comparator; ordering goes through the four-argument
         * compare.
         */
        Comparator comparator;

        public Comparator getComparator(){ return comparator; }
        public ListComparator(Comparator comparator){
            this.comparator= comparator;
        }
        
        /** Compare first by comparator, then by original index. */
        public int compare(Object el1,
                           int originalIdx1,
                           Object el2, int originalIdx2){
            
            // Ties are broken by original index, so the order is total and equal values keep model
            // order. The binary search relies on this.
            int valueCompare= comparator.compare(el1, el2);
            if (valueCompare==0){
                if (originalIdx1 < originalIdx2) return -1;
                else if (originalIdx1 == originalIdx2) return 0;
                else return 1;
            }else{
                return valueCompare;
            }
        }
    }

    /** Construct a Sorter without model and comparator.
     */
    public ListSorter() {} 
    
    /** Sort listModel using comparator.*/
    public ListSorter(ListModel listModel, Comparator comparator){
        setComparatorAndModel(comparator, listModel);
    }

    private int compare(Object el1, int originalIndex1, Object el2, int originalIndex2){
        return listComparator.compare(el1, originalIndex1, el2, originalIndex2);
    }


    /** Set the comparator and the model at once.*/
    public void setComparatorAndModel(Comparator comparator, ListModel listModel){
        // NULL_COMPARATOR treats all values as equal, so the sorted view follows model order.
        listComparator= comparator!=null?
            new ListComparator(comparator):NULL_COMPARATOR;
        
        setModel(listModel);
    }

    /** Set the comparator.*/
    public void setComparator(Comparator comparator){
        listComparator= comparator!=null?new ListComparator(comparator):NULL_COMPARATOR;
        updateModel();
    }
    
    /** Get the comparator or null if no Comparator set.*/
    public Comparator getComparator(){
        return listComparator!=NULL_COMPARATOR?
            listComparator.getComparator():null;
        
    }
    
    /** Get the sorted position at which the element with original index _originalIndex_
     * is to be inserted, found by binary search.
     */
    protected int getInsertIndex(int originalIndex){
        // The binary search runs over the current sorted view, so the view must already be ordered
        // by compare.
        Object toBeInsertElem= getModel().getElementAt(originalIndex);
        
        int low = 0;
        int high = getSize()-1;

        while (low <= high)
        {
            // For the non-negative bounds used here, the shift equals division by 2.
            int mid = (low + high) >> 1;
            Object midVal = getElementAt(mid);
            int originalMidIndex= indexMap.getMappedIndex(mid);
            
            int comp= compare(midVal, originalMidIndex, toBeInsertElem, originalIndex);

            if (comp < 0){
                low = mid + 1;
            } else if (comp > 0) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // When there is no exact match, low is the insertion point; an empty view gives 0.
        return low; 
    }

    /** Insert each added element at its sorted position.*/
     protected void intervalAdded(Interval interval)
      {
          // Existing original indices are shifted first, so each new index idx is unique when
          // compared and mapped.
          getIndexMap().adjustMappingValues(interval, true);
          
          for (int idx=interval.getIndex0(), ende= interval.getIndex1(); idx <= ende; ++idx){
              // Elements are inserted one at a time, so later ones are placed relative to earlier
              // ones. One event is fired per element.
              int insertionIndex= getInsertIndex(idx);
              
              // adjust mapping
              getIndexMap().insertMapping(insertionIndex, idx);
              Interval insertionInterval= new Interval(insertionIndex, insertionIndex);
              fireIntervalAdded(insertionInterval);
          }
          
      }

    
    protected void intervalRemoved(Interval interval)
      {
          // Get the interval of all indices mapped into [interval].
          Interval intervalsToRemove= getIndexMap().getInterval(interval);

          // The remaining entries must be collected before removeInterval discards their slots.
          IndexMap remainingMapping= getIndexMap().getRemainingMap(intervalsToRemove, interval);
          getIndexMap().removeInterval(intervalsToRemove);
          // Both maps store model indices, so both shift down by the removed length.
          getIndexMap().adjustMappingValues(interval, false);
          remainingMapping.adjustMappingValues(interval, false);
          // "refill"
          fireIntervalRemoved(intervalsToRemove);
          getIndexMap().insertMapping(remainingMapping);
          fireIntervalAdded(remainingMapping.getIndexInterval());
      }
      
      protected void contentsChanged(Interval interval)
      {
          // The old positions are captured before removal so the final event can cover them.
          Interval oldFilterInterval= getIndexMap().getInterval(interval);
          // Entries for the changed elements are dropped, then each is reinserted at its new
          // sorted place.
          getIndexMap().removeMappedInterval(interval);
          
          for (int idx= interval.getIndex0(), ende= interval.getIndex1(); idx <= ende; ++idx){
              int insertionIndex= getInsertIndex(idx);
              getIndexMap().insertMapping(insertionIndex, idx);
          }

          Interval newFilterInterval= getIndexMap().getInterval(interval);

          // The event spans both the old and the new sorted positions of the changed elements.
          Interval complete= Interval.unify(oldFilterInterval, newFilterInterval);
          fireContentsChanged(complete);
      }

      /** NULL_COMPARATOR if no comparator is set.*/
      private ListComparator listComparator= NULL_COMPARATOR;
      
      /**
       * All values compare equal, so ordering falls to the original index.
       */
      private static ListComparator NULL_COMPARATOR= new ListComparator(new Comparator(){
              public int compare(Object o1, Object o2){
                  return 0;
              }
          });
}
