package de.fendedor.ipsi.utils;

/**
 * Searches in arrays. Elements are compared with equals.
 */
public class ArrayUtilities {

    private ArrayUtilities() {
    }

    public static boolean contains(Object[] array, Object element) {
        return indexOf(array, element) >= 0;
    }

    /**
     * @return the first index whose element equals the given one, or -1
     */
    public static int indexOf(Object[] array, Object element) {
        for (int i = 0; i < array.length; i++) {
            if (element == null ? array[i] == null : element.equals(array[i])) {
                return i;
            }
        }
        return -1;
    }
}
