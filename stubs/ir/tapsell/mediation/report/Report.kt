// Stand-in for the SDK core's report model: only the id that an event compares with.
package ir.tapsell.mediation.report

class Report(val id: String)
