package de.fendedor.ipsi.utils.lists;

import javax.swing.ListModel;

/**
 * ListModel that is used to filter some ListModel. If the filter
 * is null then the filter collects all objects from the ListModel
 * which is then the same as the underlying model. If the ListModel
 * is null --or empty- then the filter does not contain any values.
 */
public class ListFilter extends AbstractListMapperModel {
    
    /** Only Objects passing the filter are in the ListModel of the filter.*/
    public ListFilter(ListModel listModel, Filter filter){
        super();
        // A null filter is stored as NULL_FILTER, which passes every element.
        setFilterAndModel(filter, listModel);
    }

    
    /** Only Objects passing the filter are in the ListModel of the filter.*/
    public ListFilter(){
        this(null, null);
    }

    /** Get the filter currently used. If it is Null, no filtering is applied and this returns null.*/
    public Filter getFilter(){
        // The internal sentinel is never handed out.
        if (filter == NULL_FILTER){
            return null;
        }
        
        return filter;
    }
    
    /** Set the filter and the model at once.*/
    public void setFilterAndModel(Filter filter, ListModel listModel){
        this.filter= (filter != null? filter :NULL_FILTER);
        setModel(listModel);
    }
    
    /** Set a new filter and refilter the model.*/
    public void setFilter(Filter filter){
        this.filter= (filter != null? filter :NULL_FILTER);
        updateModel();
    }
    
    /** Update the indexMap after an interval has been added to the underlying model
     * and fire an event for the added elements that pass the filter.
     */
    protected void intervalAdded(Interval interval){
        
        // Existing model indices at or above the insertion point are shifted first, so they do not
        // collide with the new indices. The lookup below then finds the filtered position where
        // the new entries belong.
        getIndexMap().adjustMappingValues(interval, true);

        int startFilterIndex= getIndexMap().getFirstIndex(interval.getIndex0());

        IndexMap indexMap= getMappingForInterval(startFilterIndex, interval);

        if (indexMap.isEmpty()){
            // No added element passes the filter => Nothing to do.
            return;
        }
        
        getIndexMap().insertMapping(indexMap);
        fireIntervalAdded(indexMap.getIndexInterval());
    }

    /**
     * The map is sized for the case where every element of interval passes. It is then shrunk to
     * the entries that actually passed.
     */
    private IndexMap getMappingForInterval(int startFilterIndex, Interval interval){
           // compute the Filter Mapping.
           Interval potentialInterval= new Interval(startFilterIndex, startFilterIndex + interval.getLength() -1);

           IndexMap mapPart= new IndexMap(potentialInterval);
           int filterIndex= startFilterIndex;
           for (int index= interval.getIndex0(), ende= interval.getIndex1();
                index <= ende;
                ++index)
           {
               if (filter.passes(getModel().getElementAt(index))){
                   mapPart.setMapping(filterIndex, index);
                   ++filterIndex;
               }
           }
           

           // Shrink the map to the elements that passed the filter.
           Interval realIntervalPart= new Interval(startFilterIndex, filterIndex-1);
           // If nothing passes, this is [start, start-1] and the map is empty.
           mapPart.setIndexInterval(realIntervalPart);
           
           return mapPart;
       }
    
    /** Remove the mappings of an interval removed from the underlying model
     * and shift the remaining mapped indices.
     */
    protected void intervalRemoved(Interval interval){
        Interval filterIntervalToRemove= getIndexMap().getFilterInterval(interval); // must be computed before the mapping values are adjusted
        getIndexMap().adjustMappingValues(interval, false);
        // If no filtered element lay in the removed range, no event is fired, but the mapped
        // values were still shifted.
        if (filterIntervalToRemove.isValid()){
            getIndexMap().removeInterval(filterIntervalToRemove);
            fireIntervalRemoved(filterIntervalToRemove);
        }
    }

    /** Refilter an interval of the underlying model whose contents changed.
     */
    protected void contentsChanged(Interval interval){
        // These are the filtered positions of the changed model range. If none exist, the interval
        // is invalid and removeInterval ignores it.
        Interval filterInterval= getIndexMap().getFilterInterval(interval);

        getIndexMap().removeInterval(filterInterval);
        
        // Now, lets recompute it.
        int startFilterIndex= filterInterval.getIndex0();
        // Refiltered entries are placed at the same start position the old ones had.
        IndexMap filterIntervalMapping= getMappingForInterval(startFilterIndex, interval);

        // If the count of passing elements changed, listeners get a removal of the old range
        // followed by an addition of the new one. Otherwise they get a single contents change.
        if (filterIntervalMapping.getIndexSetSize() != filterInterval.getLength() ){
            // data has been removed!
            fireIntervalRemoved(filterInterval);
        }

        getIndexMap().insertMapping(filterIntervalMapping);

        // if the lengths differ then fire added!
        if (filterIntervalMapping.getIndexSetSize() != filterInterval.getLength() ){
            // data has been added!
            fireIntervalAdded(filterIntervalMapping.getIndexInterval());
        } else {
            fireContentsChanged(filterInterval);
        }
    }

    /** Filter in use; NULL_FILTER if no filter is set.*/
    private Filter filter;

    /**
     * Every element passes, so without a filter the view matches the model one to one.
     */
    private static Filter NULL_FILTER= new Filter(){
        public boolean passes(Object o){ return true;}
    };
}
