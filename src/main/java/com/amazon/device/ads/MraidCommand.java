package com.amazon.device.ads;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * MraidCommand implements an abstract Command object for those components wishing to
 * implement the Command design pattern.
 */
abstract class MraidCommand {
    /**
     * Properties supported/required by the specific MraidCommand.
     */
    protected Map<String, String> properties;

    /**
     * MraidView instance which will process the command.
     */
    protected MraidView mraidView;

    /**
     * Constructs an abstract instance of MraidCommand.
     *
     * @param properties Properties supported/required by the specific MraidCommand.
     * @param mraidView Instance of MraidView to process the command.
     */
    MraidCommand(final Map<String, String> properties, final MraidView mraidView) {
        this.properties = properties;
        this.mraidView = mraidView;
    }

    /**
     * Execute the command.
     */
    abstract void execute();

    /**
     * Get an MRAID command property value as a string.
     *
     * @param key Key for a given property.
     * @return String value of a given property, or null if it has not been set.
     * @see java.util.Map#get(Object)
     */
    protected String getStringProperty(final String key) {
        return properties.get(key);
    }

    /**
     * Get an MRAID command property value as an integer.
     *
     * @param key Key for a given property.
     * @return Integer value of a given property, or -1 if it has not been set or is not a number.
     * @see java.util.Map#get(Object)
     * @see java.lang.Integer#parseInt(String)
     */
    protected int getIntProperty(final String key) {
        // A missing or non-numeric value gives -1, so a real -1 cannot be told apart from an
        // error.
        String value = properties.get(key);
        if (value == null) {
            return -1;
        }

        try {
            // Parsing uses base 10 and does not trim whitespace, so " 5" gives -1.
            return Integer.parseInt(value, 10);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Get an MRAID command property value as a boolean.
     *
     * @param key Key for a given property.
     * @return True only if the property value is exactly "true".
     * @see java.util.Map#get(Object)
     */
    protected boolean getBooleanProperty(final String key) {
        // The match is exact and case-sensitive; "TRUE" or a missing value gives false.
        return "true".equals(properties.get(key));
    }

    /**
     * Get an MRAID command property value as an array of integers.
     *
     * @param key Key for a given property.
     * @return Integer array of values for a given property, with -1 for entries that are not numbers,
     *         or null if it has not been set.
     * @see java.util.Map#get(Object)
     */
    protected Integer[] getIntegerArrayProperty(final String key) {
        String value = properties.get(key);
        if (value == null) {
            return null;
        }

        // For example, "10,x,30" gives [10, -1, 30]. Each bad entry becomes -1 and keeps its
        // position.
        String[] vals = value.split(",");
        List<Integer> numList = new ArrayList<Integer>();
        for (String num : vals) {
            try {
                numList.add(Integer.parseInt(num, 10));
            } catch (NumberFormatException e) {
                numList.add(-1);
            }
        }
        return numList.toArray(new Integer[numList.size()]);
    }
}
