/*
 * Wraps an incoming message so it can be checked against filter rules from a FilterSource and then
 * archived with a message type that reflects which filter type matched. applyFilters asks the
 * source for its filter types in order, then for each type's rules, and stops at the first rule
 * the source reports as matching. It records the matched flag and the filter type, and toArchive
 * reads that type. If applyFilters never runs, or nothing matches, the type stays 0 and the
 * archive type comes out as 900.
 */
package com.belnonix.postmysms.message;

import com.belnonix.postmysms.db.realm.Archive;
import com.belnonix.postmysms.db.realm.FilterMessage;

import java.util.List;

public class FilteredMessage extends IncomingMessage{

    private boolean matched;
    private int filterType;

    public FilteredMessage(IncomingMessage message){
        this.setSenderName(message.getSenderName());
        this.setSenderNumber(message.getSenderNumber());
        this.setBody(message.getBody());
        this.setDateAdded(message.getDateAdded());
    }

    public boolean isMatched() {
        return matched;
    }

    public void setMatched(boolean matched) {
        this.matched = matched;
    }

    public void setFilterType(int type){
        this.filterType = type;
    }

    /**
     * Returns this same instance in both outcomes, so a caller can chain toArchive. Types are
     * tried in the order getFilterTypes returns them, and rules in list order, so the first match
     * wins and later types are never checked. With no types or only empty rule lists, the message
     * ends unmatched and filterType keeps its earlier value.
     */
    public FilteredMessage applyFilters(FilterSource source){

        for(int filterType : source.getFilterTypes()) {
            List<FilterMessage> filters = source.getFilterData(filterType);
            for (FilterMessage filter : filters) {
                // filters match the body unless their type targets the sender number or the date
                String sourceText = this.getBody();
                if(filterType == 405201817){
                    sourceText = this.getSenderNumber();
                } else if(filterType == 405201819){
                    // The date is compared as the decimal digits of the long, for example
                    // 1500000000000 becomes the text "1500000000000".
                    sourceText = String.valueOf(this.getDateAdded());
                }
                boolean matched = source.matches(sourceText, filter.getFilterValue(), filterType);
                if (matched) {
                    this.setFilterType(filterType);
                    this.setMatched(true);
                    return this;
                }
            }
        }

        this.setMatched(false);
        return this;
    }

    @Override
    public Archive toArchive(){
        Archive archive = super.toArchive();
        // Maps the recorded filter type to an archive type: 405201818 gives 901 and 405201819
        // gives 902. Any other value gives 900, including the unset 0 of an unmatched message.
        long msgType = filterType == 405201818 ?
                901L :
                (filterType == 405201819 ? 902L : 900L);
        archive.setMessageType(msgType);
        return archive;
    }

    /**
     * Supplies the filter types, the rules for each type and the comparison itself, so how a value
     * counts as a match is decided entirely by the implementation.
     */
    public interface FilterSource{
        List<FilterMessage> getFilterData(int filterType);

        boolean matches(String sourceText, String filterValue, int filterType);

        int[] getFilterTypes();
    }
}
