// Stand-in for the contact picker library's picked contact (mx.com.quiin.contactpicker, served by
// no registry here): a name and a phone number, ordered so that a TreeSet can hold it.
package mx.com.quiin.contactpicker;

import java.io.Serializable;

public class e implements Comparable<e>, Serializable {

    private final String name;
    private final String number;

    public e(String name, String number) {
        this.name = name;
        this.number = number;
    }

    /** The contact's display name. */
    public String a() {
        return name;
    }

    /** The contact's phone number. */
    public String b() {
        return number;
    }

    @Override
    public int compareTo(e other) {
        return toString().compareTo(other.toString());
    }

    @Override
    public String toString() {
        return name + " <" + number + ">";
    }
}
