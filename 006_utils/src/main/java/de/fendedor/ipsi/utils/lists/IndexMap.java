package de.fendedor.ipsi.utils.lists;

/**
 * Mapping between index in the ListModel and the underlying model's index.
 */

public class IndexMap
{
    /**
     * Storage is grown before the interval is replaced, because ensureStorageLength copies only as
     * many slots as the old interval holds.
     */
    public void setIndexInterval(Interval interval){
        ensureStorageLength(interval.getLength());
        this.indexInterval = interval;
    }

    /** Building up a mapping with empty indices. */
    public IndexMap(){
        // The interval [0,-1] is invalid, so the map starts empty (length 0).
        this(new Interval(0, -1), 0);
    }

    /** Building up a mapping with empty indices. */
    public IndexMap(int storageLength){
        this(new Interval(0, -1), storageLength);
    }
    
    public IndexMap(Interval indexInterval){
        this(indexInterval, indexInterval.getLength());
    }
    
    public IndexMap(Interval indexInterval, int storageLength){
        // Storage is never shorter than the interval, so every index of the interval has a slot.
        int length = Math.max(storageLength, indexInterval.getLength());
        this.mapping = new int[length];
        this.indexInterval = indexInterval;
    }
    
    /** Ensure that the internal mapping array is at least _storageLength_ long,
     * keeping the mappings of the current index interval.
     */
    public void ensureStorageLength(int storageLength){
        if (mapping.length < storageLength){
            int[] newMapping = new int[storageLength];
            
            // Slot i holds the mapping of index index0+i, so only the first getLength() slots
            // carry data. Slots beyond the current interval are not kept.
            for (int i = 0; i < indexInterval.getLength(); ++i){
                newMapping[i] = mapping[i];
            }
            
            mapping = newMapping;
        }
    }

    /** Store the mapping from model index to this index.*/ 
    public void setMapping(int index, int mappedIndex){
        // Storage is addressed relative to index0. For interval [5,9], index 7 uses slot 2; an
        // index below index0 gives a negative slot and throws ArrayIndexOutOfBoundsException.
        mapping[index - indexInterval.getIndex0()] = mappedIndex;
    }
    
    /** Get the mapping for _index_.*/
    public int getMappedIndex(int index){
        return mapping[index - indexInterval.getIndex0()];
    }
    
    /** Get first index whose mapping is at least _mappedIndex0_. Default: getIndex1()+1, or getIndex0() if empty.*/
    int getFirstIndex(int mappedIdx0){
        // Without this check an invalid interval such as [5,3] would return index1+1 = 4 instead
        // of index0.
        if (isEmpty()){
            return getIndex0();
        }
        // This is a linear scan in index order. It gives a usable boundary only when mapped values
        // increase with the index, as they do for ListFilter.
        for (int index= getIndex0(), ende= getIndex1(); index <= ende; ++index){
            int mapped= getMappedIndex(index);
            if (mapped >= mappedIdx0){
                return index;
            }
        }
        // When no mapping reaches mappedIdx0, this is the position just past the end.
        return getIndex1() + 1;
    }
    
    /** Get last index whose mapping is at most _mappedIndex1_. Default: getIndex0()-1.*/
    int getLastIndex(int mappedIdx1){
        // On an empty map the loop never runs, so the result is index0-1.
        for (int index= getIndex1(), ende= getIndex0(); index >= ende; --index){
            int mapped= getMappedIndex(index);
            if (mapped <= mappedIdx1){
                return index;
            }
        }
        return getIndex0() -1 ;
    }
    
    /** Get the interval with filtered data instead of the unchanged ones.*/
    Interval getFilterInterval(Interval mappedInterval){
        // Example: mappings 0->1, 1->6 and mapped interval [3,5] give start 1 and end 0. The
        // result [1,0] is invalid, which means no filtered index falls in the range.
        int startIndex= getFirstIndex(mappedInterval.getIndex0());
        int endIndex= getLastIndex(mappedInterval.getIndex1());

        return new Interval(startIndex, endIndex);
    }
    
    /** Get the first index contained in _mappedInterval_.*/
    int getFirstIndex(Interval mappedInterval){
        if (isEmpty()){
            return getIndex0();
        }

        // Membership is tested per index, so the mapped values need not be sorted. In getInterval,
        // indices between the first and last hit may map outside mappedInterval.
        for (int index = getIndex0(), ende = getIndex1(); index <= ende; ++ index){
            int mapped= getMappedIndex(index);
            if ( mappedInterval.contains(mapped)){
                return index;
            }
        }
        return getIndex1()+1;
    }

    /** Get the last index contained in _mappedInterval_.*/
    int getLastIndex(Interval mappedInterval){
        for (int index = getIndex1(), ende = getIndex0(); index >= ende; --index){
            int mapped= getMappedIndex(index);
            if (mappedInterval.contains(mapped)){
                return index;
            }
        }
        return getIndex0()-1;
    }

    boolean isEmpty(){
        // The map is empty exactly when its interval is invalid (index0 > index1).
        return ! getIndexInterval().isValid();
    }
    
    /** Get the interval from the first to the last index whose mapping lies in _mappedInterval_. */
    Interval getInterval(Interval mappedInterval){
        int start= getFirstIndex(mappedInterval);
        int end= getLastIndex(mappedInterval);

        return new Interval(start, end);
    }

    /** Get a copy of the interval on which the mapping is defined.*/
    Interval getIndexInterval(){
        // A copy is returned, so callers cannot move this map's interval.
        return new Interval(indexInterval);
    }

    /** Get index0 of mapping. Default: 0.*/
    public int getIndex0(){ return indexInterval.getIndex0();}

    /** Get index1 of mapping. Default: -1.*/
    public int getIndex1(){ return indexInterval.getIndex1();}


    public int getIndexSetSize(){
        return getIndexInterval().getLength();
    }

    /** Insert insertIndexMap into the interval0 of insertIndexMap and shift all successor mappings.*/
    public void insertMapping(IndexMap insertIndexMap){
        // Example: this [0,4] accepts an insert at [5,5] (adjoining) but ignores [7,7].
        if (insertIndexMap.getIndex1() +1 < getIndex0()
            || getIndex1() +1 < insertIndexMap.getIndex0())
        {
            // insert interval neither overlaps nor adjoins this mapping
            return;
        }

        int insertMapSize= insertIndexMap.getIndexSetSize();

        if (insertMapSize == 0) { return;}

        // The new interval starts at the lower index0, and its length is the sum of both lengths.
        int newIndex0= Math.min(getIndex0(), insertIndexMap.getIndex0());
        int newLength= getIndexSetSize() + insertMapSize;
        Interval newInterval= new Interval(newIndex0, newIndex0+newLength-1);
        // This grows storage while the old interval is still set, so the old slots survive the
        // copy.
        setIndexInterval(newInterval);

        // This runs from the top down, so each source slot is read before it is overwritten.
        // Example: this [0,4], insert [2,3] gives [0,6]; indices 6,5,4 take the old mappings of
        // 4,3,2.
        for (int index= newInterval.getIndex1(); index > insertIndexMap.getIndex1(); --index){
            setMapping(index, getMappedIndex(index-insertMapSize));
        }

        for (int index= insertIndexMap.getIndex0(); index <= insertIndexMap.getIndex1(); ++index){
            setMapping(index, insertIndexMap.getMappedIndex(index));
        }
    }

    /**
     * A single entry is inserted via a one-element map, shifting later mappings by one.
     */
    public void insertMapping(int index, int mappedIndex){
        Interval insertInterval= new Interval(index, index);
        IndexMap insertIndexMap= new IndexMap(insertInterval);
        insertIndexMap.setMapping(index, mappedIndex);
        
        insertMapping(insertIndexMap);
    }
    
    /** Remove all indices indicated by removedInterval.*/
    public void removeInterval(Interval removedInterval){
        if (isEmpty()){
            return;
        }

        // Intersecting first clamps the removal to indices this map actually holds.
        Interval intersectedInterval= Interval.intersect(getIndexInterval(), removedInterval);
        if (! intersectedInterval.isValid()){
            return;
        }

	// intersectedInterval is valid
        Interval newInterval= Interval.remove(getIndexInterval(), intersectedInterval);

        // Move subsequent mappings up.
        int shift= intersectedInterval.getLength();
        
        // This runs upward: each destination index-shift lies below its source, so nothing is
        // overwritten before it is read. Example: [0,9] minus [3,4] copies 5..9 to 3..7 and leaves
        // [0,7].
        for(int index=intersectedInterval.getIndex1()+1, ende=getIndex1(); index <= ende; ++index){
            setMapping(index-shift, getMappedIndex(index));
        }
        
        setIndexInterval(newInterval);
    }

    /** Remove all mapping whose model index lies within removedMappedInterval.*/
    public void removeMappedInterval(Interval removedMappedInterval){
        if (isEmpty()){
            return;
        }
        
        // Entries are compacted in place with their order kept. The write position never passes
        // the read position.
        int newIndex= getIndex0();

        for (int index= getIndex0(); index <= getIndex1(); ++index){
            
            int mapped = getMappedIndex(index);
            if (! removedMappedInterval.contains(mapped)){
                setMapping(newIndex, mapped);
                ++newIndex;
            }
        }
        // newIndex was one past the last kept entry. If nothing is kept, the interval becomes
        // [index0, index0-1], which is empty.
        --newIndex;

        setIndexInterval(new Interval(getIndex0(), newIndex));
    }

    /** Get a map starting at enclosingInterval.getIndex0() that keeps, in order, the mappings
     * of enclosingInterval which do not lie in removedMappedInterval.
     */
    public IndexMap getRemainingMap(Interval enclosingInterval, Interval removedMappedInterval){
        // Storage is sized to the enclosing interval, and the kept entries can never exceed it.
        IndexMap remainingMap= new IndexMap(enclosingInterval);
        int currentIndex= enclosingInterval.getIndex0();
        int newIndex0= currentIndex;
        int newIndex1= currentIndex;
        for (int index= enclosingInterval.getIndex0(); index <= enclosingInterval.getIndex1(); ++index){
            int mappedIdx= getMappedIndex(index);
            
            if (! removedMappedInterval.contains(mappedIdx)){
                remainingMap.setMapping(newIndex1, mappedIdx);
                ++newIndex1;
            }
        }
        // If every entry falls in removedMappedInterval, the result is [i0, i0-1] and the map is
        // empty.
        remainingMap.setIndexInterval(new Interval(newIndex0,newIndex1-1));
        return remainingMap;
    }

    /** Shift all mappings that are >= mappingInterval.getIndex0()
     * by the length of the mappingInterval, up if isAddition is true, down otherwise.*/
    public void adjustMappingValues(Interval mappingInterval, boolean isAddition){
    	if (isEmpty()){ return;}
    	
        int mapThreshold= mappingInterval.getIndex0();
        // An invalid mappingInterval has length 0, so the mapped values stay unchanged.
        int shift= mappingInterval.getLength();
        
        if (isAddition){
            adjustMappedIndices(mapThreshold, shift);
        } else {
            adjustMappedIndices(mapThreshold, -shift);
        }
    }

    /** Shift all mappings that are at least mapThreshold by shift (which can be negative). */
    void adjustMappedIndices(int mapThreshold, int shift){
        for (int index= getIndex0(), ende= getIndex1(); index <= ende; ++index){
            int oldMappedIndex= getMappedIndex(index);
            // Example: threshold 3 and shift 2 map 1 to 1, 3 to 5 and 7 to 9.
            int newMappedIndex= oldMappedIndex<mapThreshold? oldMappedIndex :oldMappedIndex+shift;
            setMapping(index, newMappedIndex);
        }
    }

    private int mapping[];

    private Interval indexInterval;

    /** Empty constant indexMap. It must not be modified.*/
    public static final IndexMap EMPTYMAP= new IndexMap(){
            
            /** Always throws, since EMPTYMAP is a constant. */
            public void setIndexInterval(Interval interval){
                // Of the mutators, only insertMapping reaches this call on EMPTYMAP. The removals
                // return early because the map is empty. IllegalAccessError is an Error, so
                // catch(Exception) does not catch it.
                throw new IllegalAccessError("EMPTYMAP is a constant, it cannot be modified.");
            }
        };
}
