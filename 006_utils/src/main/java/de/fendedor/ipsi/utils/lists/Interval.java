package de.fendedor.ipsi.utils.lists;

/**
 * This class represents an interval between two bounds (index0 and index1).
 * <p>
 * It can  be used to test membership of any value in the range [index0, index1].
 */
public class Interval
{
    /** Constructs the interval [0,0].*/
    public Interval(){ index0= 0; index1= 0; }
    
    /** Construct an interval from i0 to i1.*/
    public Interval(int i0, int i1){
            // No order is enforced. If index0 > index1 the interval is invalid and counts as
            // empty.
            index0= i0;
            index1= i1;
    }
    
    /** Constructs an interval which is a copy of _i_.*/
    public Interval(Interval i){ this(i.getIndex0(), i.getIndex1()); }

    /** Get index0 of interval.*/
    public int getIndex0(){ return index0;}
    
    /** Get index1 of interval.*/
    public int getIndex1(){ return index1; }
    
    /** Set index0 of interval to i0.*/
    public void setIndex0(int i0){ index0 = i0; }
    
    /** Set index1 of interval to i1.*/
    public void setIndex1(int i1){ index1 = i1; }

    /** Test if interval is valid, that is index0() <= index 1().*/
    public boolean isValid(){
	    return (index0 <= index1);
    }

    /** Return the number of elements in the interval. If it is invalid the length is 0, if valid the length is index1 - index0 + 1*/
    public int getLength(){
	    // Example: [2,5] has length 4 and [0,-1] has length 0.
	    return isValid()? (index1 - index0 + 1) : 0;
    }
    
    /**Set the length of the interval.*/
    public void setLength(int length){
	    // A length of 0 sets index1 to index0-1, which gives an empty interval.
	    setIndex1(getIndex0() + length - 1);
    }
    
    /** Move interval to a new index0.*/
    public void moveTo(int newIndex0){
	    // The length is kept: [2,5] moved to 10 becomes [10,13].
	    int delta = newIndex0-getIndex0();
	    int newIndex1 = getIndex1()+delta;

	    setIndex0(newIndex0);
	    setIndex1(newIndex1);
    }

    /** Enclose idx, that is extend the interval minimal such that it contains idx.
     * If the interval is invalid this interval is not modified. */
    public Interval enclose(int idx){
        // An invalid interval stays unchanged, so unify with an invalid first argument returns it
        // as is.
        if (!isValid()){ return this;	}
        
        if (idx < getIndex0()){
            setIndex0(idx);
        } else if (getIndex1()  < idx){
            setIndex1(idx);		       
        }
        
        return this;
    }

    /** Same as enclose, applied to both endpoints of interParam.*/
    public Interval add(Interval interParam){
        // Both endpoints are enclosed even if interParam is invalid: [0,2] plus [5,3] gives [0,5].
        return enclose(interParam.getIndex0()).enclose(interParam.getIndex1());
    }


    /** Test if _idx_ lies within this.*/
    public boolean contains(int idx){ return isValid() && (getIndex0() <= idx && idx <= getIndex1());}
    
    /** Test if this interval contains interParam.*/
    public boolean contains(Interval interParam){
        // Only the endpoints are tested, so an invalid interParam such as [5,3] counts as
        // contained in [0,9].
        return contains(interParam.getIndex0()) && contains(interParam.getIndex1());
    }

    /** Create interval encapsulating a singlett set {i}.*/
    public static Interval getInterval(int i){
	    return new Interval(i, i);
    }

    /** Create a valid interval spanning i0 and i1, in whichever order they are given.*/
    public static Interval getValidInterval(int i0, int i1){
	    // Example: (7,3) gives [3,7].
	    return getInterval(i0).enclose(i1);
    }


    /** Get the smallest interval containing interval1 and interval2.
     * If interval1 is invalid a copy of it is returned.*/
    public static Interval unify(Interval interval1, Interval interval2){
	    return new Interval(interval1).add(interval2);
    }

    /** Get the largest interval enclosed by interval1 and contained in interval2.*/
    public static Interval intersect(Interval interval1, Interval interval2){
        // Disjoint inputs give an invalid result: [0,2] and [5,9] give [5,2].
        return new Interval(Math.max(interval1.getIndex0(), interval2.getIndex0()),
                            Math.min(interval1.getIndex1(), interval2.getIndex1()));
    }

    /** Get an interval starting at interval1.getIndex0() whose length is the length of interval1
     * minus the length of its intersection with interval2.*/
    public static Interval remove(Interval interval1, Interval interval2){
        Interval intersectedInterval= intersect(interval1, interval2);
        Interval result= new Interval(interval1);
        // Only the length shrinks, and the start stays put. Example: [0,9] minus [3,4] gives
        // [0,7]; a disjoint interval2 leaves interval1 unchanged.
        result.setLength(interval1.getLength() - intersectedInterval.getLength());
        return  result;
    }
    
    public String toString(){
	    return
		    new StringBuffer()
			    .append("Interval = [").append(getIndex0()).append(",")
			    .append(getIndex1()).append("] (valid=").append(isValid())
			    .append(")")
			    .toString();
    }

    /** The first endpoint of the interval.*/
    protected int index0;
    
    /** The second endpoint of the interval.*/
    protected int index1;
}
