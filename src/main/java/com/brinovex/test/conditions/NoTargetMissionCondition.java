/*
 * Becomes valid once the target center, fetched from the registry at construction, reports no
 * missions. Each evaluate fills a fresh list with a snapshot, and the result never reverts to
 * false.
 */
package com.brinovex.test.conditions;

import com.brinovex.citylibrary.interfaces.targetcenter.ITargetCenter;
import com.brinovex.citylibrary.registry.RegistryCenter;
import com.brinovex.citylibrary.targets.Mission;
import com.brinovex.freeway.InstrumentService;
import com.brinovex.freeway.OrderService;
import com.brinovex.test.interfaces.IConditionDataSource;

import java.util.ArrayList;
import java.util.List;

public class NoTargetMissionCondition extends AbstractCondition
{

    int    quantity;
    ITargetCenter center = null;
    OrderService orderService;
    InstrumentService instrumentService;
    
    public NoTargetMissionCondition(IConditionDataSource dataSource)
    {
        super(dataSource);
        center = RegistryCenter.get(ITargetCenter.class);
    }

    @Override
    public void evaluate()
    {
        
        List<Mission> missions = new ArrayList<Mission>();
        // Using a new list on every call means missions from an earlier snapshot cannot linger
        // into this check.
        center.getMissionSnapshot(missions);
        if (missions.isEmpty())
        {
            valid = true;
        }
    }
}
