/*
 * Holds the chosen recipients in a map keyed by user id and notifies the presenter after each
 * replacement. Both setters swap in a whole new set rather than adding to the old one.
 */
package com.obvirix.app.modules.messaging.addrecipients;

import com.obvirix.app.base.BaseModel;
import com.obvirix.app.modules.friends.models.RoarUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddRecipientsModel extends BaseModel<AddRecipientsMVP.RequiredPresenterOps>
        implements AddRecipientsMVP.ProvidedModelOps {

    // key is recipient id
    private Map<Integer, RoarUser> recipients = new HashMap<>();


    public AddRecipientsModel(AddRecipientsMVP.RequiredPresenterOps presenter) {
        super(presenter);
    }

    @Override
    public Map<Integer, RoarUser> getRecipients() {
        // Returns the live map, so changes by the caller change the model.
        return recipients;
    }

    @Override
    public void setRecipients(Map<Integer, RoarUser> recipients) {
        // The given map is stored as is, not copied.
        this.recipients = recipients;
        getPresenter().onRecipientSetChanged();
    }

    @Override
    public void setRecipients(List<RoarUser> recipients) {
        // Builds a fresh map, so users sharing an id collapse into one entry, the last one listed.
        this.recipients = new HashMap<>();
        for (RoarUser user : recipients) {
            this.recipients.put(user.getId(), user);
        }
        getPresenter().onRecipientSetChanged();
    }
}
