// Stand-in for the contact picker library's picked contact SimpleContact (mx.com.quiin.contactpicker,
// served by no registry here): a display name and a communication (here the phone number), ordered
// so that a TreeSet can hold it.
package mx.com.quiin.contactpicker;

import java.io.Serializable;

public class SimpleContact implements Comparable<SimpleContact>, Serializable {

    private final String name;
    private final String number;

    public SimpleContact(String name, String number) {
        this.name = name;
        this.number = number;
    }

    /** The contact's display name. */
    public String getDisplayName() {
        return name;
    }

    /** The contact's phone number. */
    public String getCommunication() {
        return number;
    }

    @Override
    public int compareTo(SimpleContact other) {
        return toString().compareTo(other.toString());
    }

    @Override
    public String toString() {
        return name + " <" + number + ">";
    }
}
