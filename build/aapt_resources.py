print("resources: not yet")
