package de.fendedor.ipsi.utils.lists;

import de.fendedor.ipsi.utils.ArrayUtilities;

/** PropertyFilter is constructed from a list of Filters. An object passes
 * if it passes all of them.
 */
public class PropertyFilter
    implements Filter
{

    /**
     * With no filters, every object passes.
     */
    public boolean passes(Object data){
        for (int idx= 0; idx < propertyFilters.length; ++idx){
            Filter current= propertyFilters[idx];
            if (!current.passes(data)){ return false;}
        }
        return true;
    }

    /** Creates a new PropertyFilter that also requires prop. Return this, if prop already known.*/
    public PropertyFilter addFilter(Filter prop){
        // This instance is never changed; adding returns a new PropertyFilter.
        if (ArrayUtilities.contains(propertyFilters, prop)){
            return this;
        }
        
        PropertyFilter filter= new PropertyFilter();
        int len= propertyFilters.length; // >= 0
        // The new array has exactly one more slot, filled with prop after the copy.
        filter.propertyFilters= new Filter[len+1];

        // copy Filters
        System.arraycopy(propertyFilters, //source
                         0, //pos source
                         filter.propertyFilters, //target
                         0, // pos target
                         len // copied elements
                         );
        
        filter.propertyFilters[len]= prop; // add new filter
        return filter;
    }

    /** Creates a PropertyFilter that keeps the filters that are NOT equal (equals) to filter.
     * Return this, if filter is not contained.
     */
    public PropertyFilter removeFilter(Filter filter){
        int index= ArrayUtilities.indexOf(propertyFilters, filter);
        if (index < 0) {
            // no filter changes, since filter is not contained in propertyFilters
            return this;
        }

        PropertyFilter newFilter= new PropertyFilter();
        // The new array has exactly one slot fewer than the current one.
        newFilter.propertyFilters= new Filter[propertyFilters.length-1];
        int processed= 0;
        
        for (int idx= 0; idx < propertyFilters.length; ++idx){
            Filter current= propertyFilters[idx];
            // Entries are matched with equals, and the kept ones stay in their original order.
            if ( ! current.equals(filter)){
                newFilter.propertyFilters[processed]= current;
                ++processed;
            }
        }

        return newFilter;
    }

    
    /**
     * This starts empty, so a new PropertyFilter passes everything.
     */
    private Filter propertyFilters[]= new Filter[0];
}
