package com.selvevel.vtomsdriverdispatch;

enum ViewStates
{
    Normal,
    Offering,  // offering job
    PickingUp, // on the way picking up
    OnJob,
    OnReturn,
    OnReturnWithFare,
    Waiting, // wait without `fare`
    WaitingWithFare,
    OnJobWithFare,
    OnJobWithFareAndWait,
    OnJobWithFareAndWaitAndReturn
}
