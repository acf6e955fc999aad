package com.app.model.protocol;

import com.app.model.protocol.bean.GroupAbilitie;

import java.util.List;

/**
 * What the user may do with another user, and the tip about it.
 */
public class AbilitiesP extends BaseProtocol {
    private List<GroupAbilitie> abilities;

    public List<GroupAbilitie> getAbilities() {
        return abilities;
    }

    public void setAbilities(List<GroupAbilitie> abilities) {
        this.abilities = abilities;
    }
}
